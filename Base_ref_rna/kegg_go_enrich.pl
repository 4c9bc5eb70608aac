#!/usr/bin/perl
# KEGG pathway and GO term enrichment of a gene list (hypergeometric test), the step that work.sh runs.
# usage: kegg_go_enrich.pl genelist all.gene.list pathway.txt GO.list outprefix yes|no
use strict;
use warnings;

my ($list, $all, $pathway, $go, $out, $human) = @ARGV;

# the set of first fields of a file's lines
sub genes {
	my ($file) = @_;
	my %set;
	open(my $fh, '<', $file) or die "$file: $!\n";
	while (<$fh>) {
		my ($gene) = split;
		$set{$gene} = 1 if defined $gene;
	}
	close $fh;
	return \%set;
}

my $bg = genes($all);
my $input = genes($list);
my %hit = map { $_ => 1 } grep { $bg->{$_} } keys %$input;
my $N = keys %$bg;
my $n = keys %hit;

# log factorials, so that large gene counts don't overflow
my @lf = (0);
$lf[$_] = $lf[$_ - 1] + log($_) for 1 .. $N;
sub lchoose { my ($a, $b) = @_; return $lf[$a] - $lf[$b] - $lf[$a - $b]; }

sub enrich {
	my ($file, $suffix, $skip) = @_;
	my (%K, %k, %p);
	open(my $fh, '<', $file) or die "$file: $!\n";
	while (<$fh>) {
		chomp;
		my ($gene, @terms) = split /\t/;
		next unless defined $gene && $bg->{$gene};
		for my $term (@terms) {
			next if $skip && $term =~ /^[a-z]+05\d{3}$/;
			$K{$term}++;
			$k{$term}++ if $hit{$gene};
		}
	}
	close $fh;
	for my $term (keys %k) {
		my $K = $K{$term};
		$p{$term} = 0;
		for my $i ($k{$term} .. ($n < $K ? $n : $K)) {
			next if $n - $i > $N - $K;
			$p{$term} += exp(lchoose($K, $i) + lchoose($N - $K, $n - $i) - lchoose($N, $n));
		}
	}
	open(my $oh, '>', "$out.$suffix.txt") or die "$out.$suffix.txt: $!\n";
	print $oh "ID\tListHits\tListTotal\tBgHits\tBgTotal\tPvalue\n";
	for my $term (sort { $p{$a} <=> $p{$b} or $a cmp $b } keys %k) {
		printf $oh "%s\t%d\t%d\t%d\t%d\t%.6g\n", $term, $k{$term}, $n, $K{$term}, $N, $p{$term};
	}
	close $oh;
}

# -human no leaves out the Human Diseases pathways, maps 05000 to 05999
enrich($pathway, 'KEGG', $human eq 'no');
enrich($go, 'GO', 0);
